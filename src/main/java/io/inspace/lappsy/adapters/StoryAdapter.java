/*
 * Holds a story list for subclasses and supplies the count, item lookup and position ids. Its own
 * getView returns null; StoryGridAdapter overrides it to build the cells.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.inspace.lappsy.model.Story;

import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends BaseAdapter {

    protected List<Story> stories = new ArrayList<Story>();
    protected Context context;

    @Override
    public Object getItem(int i) {
        return getStory(i);
    }

    public StoryAdapter(Context context, List<Story> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getStory still needs a non-null list.
        return stories == null ? 0 : stories.size();
    }

    public Story getStory(int pos) {
        return stories.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        return null;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the views refresh only when the
     * caller notifies.
     */
    public void setStories(List<Story> stories) {
        this.stories = stories;
    }
}
