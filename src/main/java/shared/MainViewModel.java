package shared;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Activity-scoped view model of the home and menu screens; they read nothing from it.
 */
public class MainViewModel extends AndroidViewModel {

    /**
     * The Application is only passed on to the AndroidViewModel base.
     */
    public MainViewModel(@NonNull Application application) {
        super(application);
    }
}
