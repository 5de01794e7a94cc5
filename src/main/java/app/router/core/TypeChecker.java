/*
 * Checks whether text can be read as one of the route type names, and wraps Class.isAssignableFrom
 * with null checks. RouteMatcher calls isValidValue before storing typed values, and
 * RouteConflictChecker uses it to test literals against parameters.
 */
package app.router.core;

import android.text.TextUtils;

public class TypeChecker {

    private TypeChecker() {

    }

    public static boolean isValidValue(String content, String type) {
        // Null or empty content fails for every type, including string.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // A missing type or string accepts any non-empty text.
        if (TextUtils.isEmpty(type) || "string".equals(type)) {
            return true;
        }

        boolean matchResult;
        try {
            // Numbers are validated by parsing and discarding the result, so out-of-range text
            // fails: "300" is not a byte, and "1.5" is not an int. Unknown type names fail.
            switch (type) {
                case "int":
                    Integer.parseInt(content);
                    matchResult = true;
                    break;
                case "long":
                    Long.parseLong(content);
                    matchResult = true;
                    break;
                case "float":
                    Float.parseFloat(content);
                    matchResult = true;
                    break;
                case "short":
                    Short.parseShort(content);
                    matchResult = true;
                    break;
                case "double":
                    Double.parseDouble(content);
                    matchResult = true;
                    break;
                case "byte":
                    Byte.parseByte(content);
                    matchResult = true;
                    break;
                case "boolean":
                    // Accepts only true or false in any case; "1" is rejected.
                    matchResult = "true".equalsIgnoreCase(content) || "false".equalsIgnoreCase(content);
                    break;
                case "char":
                    matchResult = content.length() == 1;
                    break;
                default:
                    matchResult = false;
            }
        } catch (NumberFormatException ignore) {
            matchResult = false;
        }

        return matchResult;
    }

    /**
     * Null on either side gives false instead of throwing.
     */
    public static boolean isAssignable(Class<?> actualClass, Class<?> expectedClass) {
        return actualClass != null && expectedClass != null && expectedClass.isAssignableFrom(actualClass);
    }
}
