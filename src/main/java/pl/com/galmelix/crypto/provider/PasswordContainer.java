package pl.com.galmelix.crypto.provider;

/**
 * A password for a token; the key lists are asked for without one ({@code null}).
 */
public class PasswordContainer {
}
