package chrriis.dj.nativeswing;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.NSSystemProperty} (the library is not served):
 * a system property read by the library.
 */
public class NSSystemProperty {

    public static final NSSystemProperty DEPLOYMENT_TYPE = new NSSystemProperty("nativeswing.deployment.type");

    private final String name;

    private NSSystemProperty(String name) {
        this.name = name;
    }

    /**
     * @return the property's value, null when it is not set
     */
    public String get() {
        return System.getProperty(name);
    }
}
