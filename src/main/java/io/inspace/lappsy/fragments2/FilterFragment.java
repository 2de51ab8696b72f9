/*
 * The delay chosen on a seek bar is pushed to the AnimatedImageView as it changes, and is passed
 * to the host's DelaySelectListener only when Save is picked. A tapped filter is applied to the
 * animated view, which later calls back onFinished; until then the progress bar shows and further
 * taps are ignored. setupViews must run after the view fields are bound. The animation is started
 * in onResume and stopped in onPause.
 */
package io.inspace.lappsy.fragments2;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.inspace.lappsy.R;
import io.inspace.lappsy.adapters.FilterAdapter;
import io.inspace.lappsy.model.Filter;
import io.inspace.lappsy.utils.cache.FilterFinishedListener;
import io.inspace.lappsy.utils.filters.FilterProcessor;
import io.inspace.lappsy.views.camera.AnimatedImageView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets frame delay and filter for the animated story preview; implements FilterFinishedListener so it hears
 * when filtered frames are ready.
 */
public class FilterFragment extends Fragment implements FilterFinishedListener {
    /**
     * Bound from outside this class; setupViews and the lifecycle methods use these views without
     * null checks.
     */
    AnimatedImageView animatedView;
    SeekBar delaySeekBar;
    HListView filterList;
    TextView delayLabel;
    SmoothProgressBar progressBar;

    private DelaySelectListener listener;
    private FilterAdapter adapter;

    /**
     * Filled from FilterProcessor.getFilters in setupViews; the same list backs the adapter, so
     * click positions index straight into it.
     */
    List<Filter> filters;

    /**
     * Frame delay in ms, sent on Save; it stays 200 until the bar moves.
     */
    int delay = 200;
    /**
     * Cleared when a filter starts applying and set again in onFinished.
     */
    boolean selectable = true;

    public static FilterFragment_ newInstance(ArrayList<String> cacheIndices) {
        FilterFragment_ fragment = new FilterFragment_();

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        animatedView.runAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        animatedView.stopAnimation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Left null if the activity is not a DelaySelectListener; Save then does nothing but
            // return true.
            listener = (DelaySelectListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        animatedView.onPrepared();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        inflater.inflate(R.menu.filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Save reports the delay first and then calls onCleared on the view; both steps are
            // skipped when there is no listener.
            if (listener != null) {
                listener.onDelaySelected(delay);
                animatedView.onCleared();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            animatedView.runAnimation();
        } else {
            animatedView.stopAnimation();
        }
    }

    public void setupViews() {
        setHasOptionsMenu(true);

        // delay range is 20..2000 ms
        delaySeekBar.setMax(1980);
        // The listener maps progress p to a delay of p + 20, so the bar starts at delay - 20.
        delaySeekBar.setProgress(delay - 20);
        // setProgress ran before the change listener is attached, so the delay and label are
        // applied here directly.
        animatedView.setDelay(delay);
        // Above 1000 ms the label switches to seconds: 1500 shows "1.5s", while 1000 stays
        // "1000ms".
        delayLabel.setText(delay > 1000 ? (delay / 1000f)+ "s" : delay + "ms");
        // SeekBar.getThumb exists only from API 16, which is the first level above
        // ICE_CREAM_SANDWICH_MR1; the progress track is tinted on every version.
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 < Build.VERSION.SDK_INT) {
            delaySeekBar.getThumb().setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
        }
        delaySeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));

        delaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 480 gives 500 ms, shown as "500ms", and progress 1180
                // gives 1200 ms, shown as "1.2s".
                delay = progress + 20;
                animatedView.setDelay(delay);

                delayLabel.setText(delay > 1000 ? (delay / 1000f)+ "s" : delay + "ms");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filters = FilterProcessor.getFilters();
        adapter = new FilterAdapter(getActivity(), filters);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one filter can be applied at a time; taps are ignored until onFinished
                // re-enables selection.
                if (selectable) {
                    // The fragment itself is passed as the FilterFinishedListener for this
                    // filter's resource id.
                    animatedView.applyFilter(filters.get(position).getResId(), FilterFragment.this);

                    progressBar.setVisibility(View.VISIBLE);
                    selectable = false;
                }
            }
        });

        // Hidden at setup so it shows only while a filter is being applied.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFinished() {
        // Reached from the animated view after applyFilter completes.
        progressBar.setVisibility(View.GONE);
        selectable = true;
    }

    /**
     * Returns false while a filter is still being applied.
     */
    public boolean isSelectable() {
        return selectable;
    }
}
