/*
 * A Runnable wrapper whose run only calls SignTask.run, so the task can be queued wherever a
 * Runnable is expected.
 */
package pl.com.galmelix.crypto.library.gui;

/**
 * Runs a {@link SignTask} on the event thread.
 */
final class SignTaskRunner implements Runnable {

    final SignatureDialog dialog;
    final SignTask task;

    SignTaskRunner(SignatureDialog dialog, SignTask task) {
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
