// Stand-in for the host class net.neoforged.testframework.registration.RegistrationHelper, written from the shrooms mod's calls.
package net.neoforged.testframework.registration;

public class RegistrationHelper {
}
