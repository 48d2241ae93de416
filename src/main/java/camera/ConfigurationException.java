/*
 * Checked exception that carries a message and the throwable that caused it.
 */
package camera;

public final class ConfigurationException extends Exception {

    public ConfigurationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
