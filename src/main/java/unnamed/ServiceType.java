/*
 * OBJECT has no case of its own in getService; it gets ObjectService through the default branch.
 */
package unnamed;

/**
 * The services {@link ServiceLocator#getService(ServiceType)} hands out.
 */
public enum ServiceType {
    USER, ROLE, PUSH, INSTALLATION, FILE, OBJECT
}
