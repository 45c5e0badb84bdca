// Stand-in for the host class com.geckolib.constant.DataTicket, written from the shrooms mod's calls.
package com.geckolib.constant;

public final class DataTicket<D> {
    private final String id;
    private final Class<? extends D> type;

    public DataTicket(String id, Class<? extends D> type) {
        this.id = id;
        this.type = type;
    }
}
