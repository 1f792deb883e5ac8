/*
 * Keeps two lists in the same arrival order: allEntries, capped at MAX_ENTRIES, and shownEntries,
 * the matching subset the adapter reads. addLogEntry updates both step by step, while setLevel and
 * setFilterText rebuild the shown list through refilter. Each row's look comes from flags on its
 * LogEntry, which the holder's tap and the copy, format and collapse actions (called from
 * LoggerView's menu) change before rebinding.
 */
package com.galvivo.engineer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

/**
 * The log list of the LoggerView overlay: entries at or above the chosen level (0 Verbose .. 4
 * Error) whose tag or text contains the filter text; new entries scroll into view. A long press
 * on an entry opens LoggerView's item menu (copy, format, collapse).
 */
public class LoggerMainView extends RecyclerView {

    /** Entries kept; the oldest are dropped beyond this. */
    private static final int MAX_ENTRIES = 2000;
    /**
     * Collapsed rows stop after this many lines and end in an ellipsis (TruncateAt.END).
     */
    private static final int MAX_COLLAPSED_LINES = 4;
    /**
     * Indexed by level; bind clamps the index, so level 7 takes the last colour and -1 the first.
     */
    private static final int[] LEVEL_COLORS = {0xFFBBBBBB, 0xFF0498FF, 0xFF4CAF50, 0xFFFF9800, 0xFFF44336};

    /**
     * formatted and expanded live on the entry, not the holder, so they survive row recycling and
     * refiltering.
     */
    public static class LogEntry {
        public int level;
        public String tag;
        public String message;
        boolean formatted;
        boolean expanded;
    }

    /**
     * Assigning this field directly only affects entries added later; setFilterText also rebuilds
     * the shown list.
     */
    public String filterText = "";
    /**
     * Minimum level shown; the default 0 lets every level through.
     */
    private int level;
    private LoggerView loggerView;
    private final List<LogEntry> allEntries = new ArrayList<>();
    private final List<LogEntry> shownEntries = new ArrayList<>();
    private final LogAdapter adapter = new LogAdapter();

    public LoggerMainView(@NonNull Context context) {
        this(context, null);
    }

    public LoggerMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoggerMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setLoggerView(LoggerView loggerView) {
        this.loggerView = loggerView;
    }

    public void setLevel(int level) {
        this.level = level;
        refilter();
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText == null ? "" : filterText;
        refilter();
    }

    public void addLogEntry(LogEntry entry) {
        allEntries.add(entry);
        if (allEntries.size() > MAX_ENTRIES) {
            LogEntry dropped = allEntries.remove(0);
            // The dropped entry is the oldest, so if it was shown it sits at shown position 0,
            // since both lists keep arrival order.
            if (shownEntries.remove(dropped)) {
                adapter.notifyItemRemoved(0);
            }
        }
        // Entries that don't match stay in allEntries, so a later refilter can still show them.
        if (matches(entry)) {
            shownEntries.add(entry);
            adapter.notifyItemInserted(shownEntries.size() - 1);
            scrollToPosition(shownEntries.size() - 1);
        }
    }

    public void clearLogs() {
        allEntries.clear();
        shownEntries.clear();
        adapter.notifyDataSetChanged();
    }

    private boolean matches(LogEntry entry) {
        if (entry.level < level) {
            return false;
        }
        if (TextUtils.isEmpty(filterText)) {
            return true;
        }
        // contains is case-sensitive: filter "Net" misses tag "network". A null tag or message
        // never matches a non-empty filter.
        return (entry.tag != null && entry.tag.contains(filterText))
                || (entry.message != null && entry.message.contains(filterText));
    }

    /**
     * Rebuilds the shown list from scratch, redraws everything and jumps to the newest match.
     */
    private void refilter() {
        shownEntries.clear();
        for (LogEntry entry : allEntries) {
            if (matches(entry)) {
                shownEntries.add(entry);
            }
        }
        adapter.notifyDataSetChanged();
        if (!shownEntries.isEmpty()) {
            scrollToPosition(shownEntries.size() - 1);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        final TextView textView;
        LogEntry entry;

        ItemViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
            textView.setOnLongClickListener(this);
            textView.setOnClickListener(this);
        }

        void bind(LogEntry entry) {
            this.entry = entry;
            // Only formatted entries go through JsonHelper.format; the text always gets the tag
            // and ": " in front.
            String message = entry.formatted ? JsonHelper.getInstance().format(entry.message) : entry.message;
            textView.setText(entry.tag + ": " + message);
            textView.setTextColor(LEVEL_COLORS[Math.max(0, Math.min(entry.level, LEVEL_COLORS.length - 1))]);
            // Expanded rows have no line limit; collapsed ones keep MAX_COLLAPSED_LINES.
            textView.setMaxLines(entry.expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        }

        /** Copies this entry's tag and text to the clipboard. */
        public void copy() {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // Copies the text as rendered, so after format() it holds the re-indented message.
                clipboard.setPrimaryClip(ClipData.newPlainText("log", textView.getText()));
            }
        }

        /** Shows the text re-indented when it is JSON, in full. */
        public void format() {
            entry.formatted = true;
            entry.expanded = true;
            bind(entry);
        }

        /** Back to the short, unformatted form. */
        public void collapse() {
            entry.formatted = false;
            entry.expanded = false;
            bind(entry);
        }

        @Override
        public void onClick(View v) {
            // A tap toggles only the line limit; formatting stays as it was.
            entry.expanded = !entry.expanded;
            bind(entry);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false with no LoggerView attached, so the long press is not consumed;
            // otherwise showItemMenu decides.
            return loggerView != null && loggerView.showItemMenu(this);
        }
    }

    private class LogAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(11);
            textView.setBackgroundColor(Color.TRANSPARENT);
            // Padding is 4 dp: at density 2.75 that is 11 px on the sides and 5 px (11 / 2,
            // integer) above and below.
            int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad / 2, pad, pad / 2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return new ItemViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Positions refer to shownEntries, never allEntries.
            holder.bind(shownEntries.get(position));
        }

        @Override
        public int getItemCount() {
            return shownEntries.size();
        }
    }
}
