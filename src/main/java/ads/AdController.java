/*
 * Lifecycle operations an ad implements: load, start, stop, resume, reset and destroy.
 */
package ads;

public interface AdController {

    void start();

    void destroy();

    void stop();

    void resume();

    void reset();

    void load();
}
