// Stand-in for the host class net.neoforged.testframework.impl.MutableTestFramework, written from the shrooms mod's calls.
package net.neoforged.testframework.impl;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.testframework.conf.FrameworkConfiguration;

public class MutableTestFramework {
    private final FrameworkConfiguration configuration;

    public MutableTestFramework(FrameworkConfiguration configuration) {
        this.configuration = configuration;
    }

    public void init(IEventBus modBus, ModContainer container) {
    }
}
