/*
 * The start: a stand-in phone (Robolectric) running the app against the server stand-in. It starts the server,
 * points the app's settings at it, opens the manifest's launcher activity (or the one named), follows the
 * activities and services the app starts and the results they return, and takes a person's steps from a file
 * or from typed lines. It is the host's part only: it adds no behaviour to the app.
 *   mvn -q test-compile exec:exec@start -Dstart="[options] [steps-file]"   (pom.xml gives the JVM's options)
 * Options: --activity <class> (an activity of the app instead of the launcher), --extra key=value (repeatable),
 * --port <n> (the server's port; 0 = a free one).
 */
package standin.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Phone {

    /** Handed to the session through system properties: it runs in Robolectric's own class loader. */
    public static void main(String[] args) {
        StringBuilder extras = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--activity")) {
                System.setProperty("standin.activity", args[++i]);
            } else if (args[i].equals("--extra")) {
                extras.append(args[++i]).append('\n');
            } else if (args[i].equals("--port")) {
                System.setProperty("standin.port", args[++i]);
            } else {
                System.setProperty("standin.steps", args[i]);
            }
        }
        System.setProperty("standin.extras", extras.toString());
        Result result = JUnitCore.runClasses(PhoneSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
