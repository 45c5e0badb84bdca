// Stand-in for the host class net.neoforged.testframework.conf.MissingDescriptionAction, written from the shrooms mod's calls.
package net.neoforged.testframework.conf;

public enum MissingDescriptionAction {
    ERROR
}
