// Stand-in for the host class net.neoforged.neoforge.client.model.generators.template.CustomLoaderBuilder, written from the shrooms mod's calls.
package net.neoforged.neoforge.client.model.generators.template;

public abstract class CustomLoaderBuilder {
}
