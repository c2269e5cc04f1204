/*
 * Holds the guide's views, layout sizes and time state in public fields that its helper listeners
 * and GuideAdapter read and write. onCreate finds the views, fixes the current time once for the
 * presenter and the day list, selects the first day and leaves the rest of the setup to
 * EpgPreDrawListener on the times header. The interval buttons and the action button move the
 * adapter's range by a signed span, and loadPrograms pushes the current filter into the view
 * model's query.
 */
package com.pa.playlist.presentation.view.activity;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;
import com.pa.playlist.presentation.view.fragments.SelectDayFragment;

import app.listeners.ActionClickListener;
import app.listeners.EpgPreDrawListener;
import app.listeners.EpgRefreshTask;
import app.tv.core.ui.presenter.EpgPresenter;
import app.tv.core.ui.view.adapter.GuideAdapter;
import app.viewmodel.SearchViewModel;

/**
 * The programme guide: the channels of a group, each with its programmes over a time range that
 * can be moved by intervals, by D-pad and by day. EpgPreDrawListener sets it up once laid out.
 */
public class EpgActivity extends AppCompatActivity {
    public View timesHeader;
    public TextView headerCurrentDate;
    public LeanbackRecyclerView epgRecyclerView;
    public TextView datePicker;
    public TextView channelFilter;
    public View prevIntervalButton;
    public View nextIntervalButton;
    public TextView currentChannel;
    public TextView currentProgramTitle;
    public TextView currentProgramDesc;
    public TextView programDuration;
    public ImageView currentProgramLogo;

    public GuideAdapter guideAdapter;
    public EpgPresenter presenter;
    public SearchViewModel viewModel;
    public String selectedGroup;
    public int selectedGroupPosition;
    public String loadedGroup;
    public long currentTime;
    public String selectedDay;
    public int selectedDayPosition;
    public String currentFilter;
    public long startTime;
    public long selectedTime;
    public int timelineWidth;
    /**
     * GuideView places programmes from timelineOffset on and gives the channel name timelineOffset
     * minus headerSpacing pixels.
     */
    public int timelineOffset;
    public int headerSpacing;
    public int epgSpacing;
    public int tvWhiteColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg);
        timesHeader = findViewById(R.id.timesHeader);
        headerCurrentDate = findViewById(R.id.headerCurrentDate);
        epgRecyclerView = findViewById(R.id.epgRecyclerView);
        datePicker = findViewById(R.id.datePicker);
        channelFilter = findViewById(R.id.channelFilter);
        prevIntervalButton = findViewById(R.id.prevIntervalButton);
        nextIntervalButton = findViewById(R.id.nextIntervalButton);
        currentChannel = findViewById(R.id.currentChannel);
        currentProgramTitle = findViewById(R.id.currentProgramTitle);
        currentProgramDesc = findViewById(R.id.currentProgramDesc);
        programDuration = findViewById(R.id.programDuration);
        currentProgramLogo = findViewById(R.id.currentProgramLogo);
        headerSpacing = getResources().getDimensionPixelSize(R.dimen.epg_header_spacing);
        epgSpacing = getResources().getDimensionPixelSize(R.dimen.epg_spacing);

        // Taken once: the presenter, the first day and the action button all use this same
        // instant, so they agree with each other.
        currentTime = System.currentTimeMillis();
        presenter = new EpgPresenter(currentTime);
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // The first entry of the day list for currentTime is the starting selection;
        // handleActionClick restores the same one.
        selectedDay = SelectDayFragment.days(currentTime)[0];
        datePicker.setText(selectedDay);
        findViewById(R.id.actionButton).setOnClickListener(new ActionClickListener(this));
        timesHeader.getViewTreeObserver().addOnPreDrawListener(new EpgPreDrawListener(this));
    }

    /** Coming back to the guide loads the programmes again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // runOnUiThread runs the task at once here, since onRestart is already on the main thread.
        runOnUiThread(new EpgRefreshTask(this));
    }

    public void loadPrograms() {
        // setValue must be called on the main thread; a null currentFilter is passed on as it is.
        viewModel.query.setValue(currentFilter);
    }

    public void showPreviousInterval() {
        // The negative span moves back one full range: with rangeStart at 12:00 and rangeEnd at
        // 14:00 the argument is minus two hours.
        guideAdapter.move(guideAdapter.rangeStart - guideAdapter.rangeEnd);
    }

    public void showNextInterval() {
        guideAdapter.move(guideAdapter.rangeEnd - guideAdapter.rangeStart);
    }

    /** The action button ("Now") brings the guide back to today and to the time it opened at. */
    public void handleActionClick() {
        // For example, if selectedTime is three hours after startTime, the adapter is moved by
        // minus three hours.
        guideAdapter.move(startTime - selectedTime);
        selectedDayPosition = 0;
        selectedDay = SelectDayFragment.days(currentTime)[0];
        datePicker.setText(selectedDay);
    }

    /** No second playback starts while the guide is already closing. */
    public boolean isPlaybackAllowed() {
        return !isFinishing();
    }

    public boolean isTvDevice() {
        // True only when the system reports television mode.
        return ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
