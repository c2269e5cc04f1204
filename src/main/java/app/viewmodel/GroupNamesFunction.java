package app.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Maps a group selection to the group names, read again from the database off the main thread,
 * with the favourites label first.
 */
public class GroupNamesFunction implements Function<Integer, LiveData<List<String>>> {
    public final GroupViewModel viewModel;

    public GroupNamesFunction(GroupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<List<String>> apply(Integer index) {
        MutableLiveData<List<String>> names = new MutableLiveData<>();
        Observable.fromCallable(viewModel.playlistDao::getGroups)
                .subscribeOn(Schedulers.io())
                .subscribe(groups -> {
                    groups.add(0, viewModel.favoritesLabel);
                    names.postValue(groups);
                });
        return names;
    }
}
