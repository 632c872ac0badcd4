/*
 * Loads a value with ConfigReader off the main thread and copies its value field into the
 * AppConfig singleton's serverKey. Any of the four caught exceptions is printed and leaves
 * serverKey unchanged.
 */
package app.ui;

import android.content.Context;

import java.io.IOException;

final class ConfigLoadTask implements Runnable {

    private Context context;

    ConfigLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ConfigReader.ConfigResult result = null;

        try {
            result = ConfigReader.read(this.context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ConfigException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ConfigParseException e) {
            e.printStackTrace();
        }

        // A null result means the read failed or returned nothing, and in both cases serverKey is
        // left untouched.
        if (result != null) {
            AppConfig.getInstance().serverKey = result.value;
        }
    }
}
