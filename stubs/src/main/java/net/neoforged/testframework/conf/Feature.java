// Stand-in for the host class net.neoforged.testframework.conf.Feature, written from the shrooms mod's calls.
package net.neoforged.testframework.conf;

public enum Feature {
    CLIENT_SYNC,
    CLIENT_MODIFICATIONS,
    TEST_STORE
}
