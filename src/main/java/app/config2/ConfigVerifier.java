/*
 * Binds every registered config prefix up front so a bad section fails early, with the failing
 * prefix named in the error.
 */
package app.config2;

import java.util.Map;

public class ConfigVerifier {

    public static void verify() {
        String prefix = null;
        try {
            for (Map.Entry<String, Class<?>> e : ConfigTree.getClasses().entrySet()) {
                prefix = e.getKey();
                ConfigTree.bind(prefix, e.getValue());
            }
        } catch (RuntimeException e) {
            // Only a plain RuntimeException with a cause, as bind throws for Jackson errors, gets
            // rewrapped with the prefix; others rethrow unchanged.
            if (e.getClass().equals(RuntimeException.class) && e.getCause() != null) {
                throw new RuntimeException("verify config prefix '" + prefix + "' failed, please check config.yaml", e.getCause());
            } else {
                throw e;
            }
        }
    }

}
