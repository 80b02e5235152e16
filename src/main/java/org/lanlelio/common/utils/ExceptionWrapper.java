package org.lanlelio.common.utils;

/**
 * Runs code that may throw a checked exception; such an exception is rethrown wrapped in a
 * RuntimeException, unchecked ones pass unchanged.
 */
public final class ExceptionWrapper {

    public interface Block<T> {
        T execute() throws Exception;
    }

    public static <T> T execute(final Block<T> block) {
        try {
            return block.execute();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // suppress default constructor
    private ExceptionWrapper() {
    }
}
