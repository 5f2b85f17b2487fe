/*
 * Argument checks whose exception message is just the argument's name.
 */
package pl.com.galmelix.util;

/**
 * Checks of method arguments; each throws {@link IllegalArgumentException} naming the argument.
 */
public final class ParameterValidator {

    private ParameterValidator() {
    }

    public static void assertNotNull(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException(name);
        }
    }

    /**
     * Both null and "" fail here, while a whitespace-only string passes, as StringUtil.isEmpty
     * decides.
     */
    public static void assertNotEmpty(String name, String value) {
        if (StringUtil.isEmpty(value)) {
            throw new IllegalArgumentException(name);
        }
    }

    public static void assertRange(String name, long value, long min, long max) {
        // Both bounds are inclusive: assertRange("n", 5, 1, 5) passes and a value of 6 throws.
        if (value < min || value > max) {
            throw new IllegalArgumentException(name);
        }
    }
}
