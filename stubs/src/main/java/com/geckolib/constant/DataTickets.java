// Stand-in for the host class com.geckolib.constant.DataTickets, written from the shrooms mod's calls.
package com.geckolib.constant;

public final class DataTickets {
    public static final DataTicket<Integer> PACKED_LIGHT = new DataTicket<>("packed_light", Integer.class);
}
