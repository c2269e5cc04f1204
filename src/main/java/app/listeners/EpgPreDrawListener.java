/*
 * One-time setup of the EPG screen that runs just before its times header is drawn, when view
 * widths are known. It measures the timeline area and builds the guide adapter over the
 * presenter's time range. It then wires key, selection, click, over-scroll, picker and interval
 * listeners into the activity, starts observing the channel list, resets the detail panel and
 * loads programs. Results are stored on the activity's fields rather than returned.
 */
package app.listeners;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.tv.core.ui.presenter.EpgPresenter;
import app.tv.core.ui.view.adapter.GuideAdapter;
import app.tv.core.util.ImageUtils;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.EpgActivity;

public class EpgPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final EpgActivity activity;

    public EpgPreDrawListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the setup run once. The isAlive check is needed because
        // removing a listener from a dead observer throws.
        if (activity.timesHeader.getViewTreeObserver().isAlive()) {
            activity.timesHeader.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        EpgActivity epg = activity;
        // Width left for the timeline next to the date header
        int timelineWidth = epg.timesHeader.getWidth() - epg.headerCurrentDate.getWidth() - epg.headerSpacing;
        // Example: a 1000 header, a 200 date header and 16 spacing give a width of 784 and an
        // offset of 216.
        int timelineOffset = epg.headerCurrentDate.getWidth() + epg.headerSpacing;
        EpgPresenter presenter = epg.presenter;
        // The adapter takes the measured width and the presenter's range bounds, so it can only be
        // built after the widths above are read.
        epg.guideAdapter = new GuideAdapter(timelineWidth, presenter.rangeStart, presenter.rangeEnd, epg);
        epg.timelineWidth = timelineWidth;
        epg.timelineOffset = timelineOffset;
        // The start time and the selected time both begin at the presenter's current time.
        epg.startTime = epg.selectedTime = epg.presenter.currentTime;
        epg.tvWhiteColor = epg.getResources().getColor(R.color.lb_tv_white);
        epg.epgRecyclerView.setOnKeyListener(new ChannelKeyListener(epg));
        epg.epgRecyclerView.setWindowAlignmentOffsetPercent(52.2F);
        epg.epgRecyclerView.setVerticalSpacing(epg.epgSpacing);
        // On non-TV devices the adapter's clock is started here; on TV devices this listener
        // leaves it unstarted.
        if (!epg.isTvDevice()) {
            GuideAdapter guide = epg.guideAdapter;
            if (guide != null) {
                guide.clock.start();
            }
        }
        epg.epgRecyclerView.setOnItemSelectedListener(new ChannelSelectionListener(epg));
        epg.epgRecyclerView.setOnItemClickListener(new ChannelClickListener(epg));
        epg.epgRecyclerView.setOnItemOverScrollListener(new EpgOverScrollListener(epg));
        epg.datePicker.setOnClickListener(new DayPickerClickListener(epg));
        epg.channelFilter.setOnClickListener(new GroupPickerClickListener(epg));
        // These adapter fields are assigned before the adapter is attached to the list at the
        // setAdapter call below.
        GuideAdapter adapter = epg.guideAdapter;
        adapter.programListener = new GuideProgramListener(epg);
        adapter.guideCallback = new EpgGuideCallback(epg);
        epg.prevIntervalButton.setOnClickListener(new PrevIntervalClickListener(epg));
        epg.nextIntervalButton.setOnClickListener(new NextIntervalClickListener(epg));
        // The interval buttons are only made visible on non-TV devices; otherwise they keep the
        // visibility they were laid out with.
        if (!epg.isTvDevice()) {
            epg.prevIntervalButton.setVisibility(View.VISIBLE);
            epg.nextIntervalButton.setVisibility(View.VISIBLE);
        }
        GuideAdapter guideAdapter = epg.guideAdapter;
        guideAdapter.focusListener = new GuideChannelListener(epg);
        guideAdapter.guideListener = new EpgGuideListener(epg);
        epg.epgRecyclerView.setAdapter(guideAdapter);
        // The activity is the lifecycle owner, so LiveData stops delivering channel updates once
        // the activity is destroyed.
        epg.viewModel.channels.observe(epg, new ChannelListObserver(epg));
        TextView currentProgramTitle = epg.currentProgramTitle;
        // The placeholder details are written only when the title, description and duration views
        // all exist.
        if (currentProgramTitle != null && epg.currentProgramDesc != null && epg.programDuration != null) {
            currentProgramTitle.setText("No information available");
            epg.currentProgramTitle.setTextColor(epg.tvWhiteColor);
            epg.currentProgramDesc.setText("");
            epg.programDuration.setText("-- - --");
            ImageUtils.loadLogo(epg.currentProgramLogo.getContext(), epg.currentProgramLogo, null, "?");
        }
        // The query and the current filter both start as All Channels before programs are loaded.
        epg.viewModel.query.setValue("All Channels");
        epg.currentFilter = "All Channels";
        epg.loadPrograms();
        // Returning false cancels this frame's drawing pass, so the first frame drawn comes from a
        // later pass that includes the changes above.
        return false;
    }
}
