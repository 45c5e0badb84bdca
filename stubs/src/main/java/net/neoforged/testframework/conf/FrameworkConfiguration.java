// Stand-in for the host class net.neoforged.testframework.conf.FrameworkConfiguration, written from the shrooms mod's calls.
package net.neoforged.testframework.conf;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.neoforged.testframework.impl.MutableTestFramework;
import net.neoforged.testframework.summary.SummaryDumper;

/**
 * The dumpers, client configuration and features are only held here and nothing in these classes
 * reads them, whereas NeoForge's framework runs the dumpers to write test summaries.
 */
public record FrameworkConfiguration(Identifier id, Supplier<ClientConfiguration> clientConfiguration, Set<Feature> enabledFeatures, List<SummaryDumper> dumpers, MissingDescriptionAction onMissingDescription) {
    public static Builder builder(Identifier id) {
        return new Builder(id);
    }

    public MutableTestFramework create() {
        return new MutableTestFramework(this);
    }

    public static class Builder {
        private final Identifier id;
        private Supplier<ClientConfiguration> clientConfiguration;
        private final Set<Feature> enabledFeatures = EnumSet.noneOf(Feature.class);
        private List<SummaryDumper> dumpers = List.of();
        private MissingDescriptionAction onMissingDescription;

        private Builder(Identifier id) {
            this.id = id;
        }

        public Builder clientConfiguration(Supplier<ClientConfiguration> clientConfiguration) {
            this.clientConfiguration = clientConfiguration;
            return this;
        }

        public Builder enable(Feature... features) {
            enabledFeatures.addAll(List.of(features));
            return this;
        }

        public Builder dumpers(SummaryDumper... dumpers) {
            this.dumpers = List.of(dumpers);
            return this;
        }

        public Builder onMissingDescription(MissingDescriptionAction action) {
            this.onMissingDescription = action;
            return this;
        }

        public FrameworkConfiguration build() {
            return new FrameworkConfiguration(id, clientConfiguration, enabledFeatures, dumpers, onMissingDescription);
        }
    }
}
