/*
 * Shows a list of name/value pairs for an app record whose id comes in the launching intent, with
 * a close icon and a download button. onCreate sets the layout, then loadAppInfo reads the id and
 * looks the record up in ComplianceCache; if there is none the activity finishes, otherwise
 * initViews binds the views and shows either the list or an empty-state view. appId, taken from
 * the record's fallbackId, is shared by every click report. Download asks ClientInfo to start the
 * download and then finishes both this activity and the activity ClientInfo holds.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dytiantang.one.R;
import java.util.List;

import app.ad.download.TrackingInfo;

import app.download.util.AppDownloadUtils;

public class AppDetailInfoActivity extends Activity {

  private ImageView iconView;
  private TextView emptyView;
  private ListView listView;
  private LinearLayout downloadButton;
  private long appId;
  private long appInfoId;
  private List<Pair<String, String>> infoList;

  /**
   * The id travels under the "app_info_id" extra, the same key loadAppInfo reads, so the two must
   * stay in step.
   */
  public static void start(Activity activity, long infoId) {
    Intent intent = new Intent(activity, AppDetailInfoActivity.class);
    intent.putExtra("app_info_id", infoId);
    activity.startActivity(intent);
  }

  private boolean loadAppInfo() {
    // A missing extra yields 0, which is then looked up like any other id; a null result makes
    // onCreate finish the activity.
    appInfoId = getIntent().getLongExtra("app_info_id", 0);
    TrackingInfo appInfo = ComplianceCache.getInstance().findById(appInfoId);
    if (appInfo == null) return false;
    appId = appInfo.fallbackId;
    // initViews and InfoAdapter read infoList directly, so this lookup must succeed before either
    // runs.
    infoList = appInfo.extras;
    return true;
  }

  private void initViews() {
    iconView = findViewById(R.id.OooO0OO);
    emptyView = findViewById(R.id.OooOo0o);
    listView = findViewById(R.id.OooO0oO);
    downloadButton = findViewById(R.id.OooO0o);

    // With an empty list the list view is hidden, the empty-state view is shown and no adapter is
    // attached.
    if (infoList.isEmpty()) {
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      InfoAdapter adapter = new InfoAdapter();
      listView.setAdapter(adapter);
    }

    // The close icon reports the same close event as onBackPressed, then finishes.
    iconView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ComplianceEvents.reportDialogClick("lp_app_detail_click_close", appId);
        finish();
      }
    });
    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ComplianceEvents.reportDialogClick("lp_app_detail_click_download", appId);
        // Order matters: report first, start the download, then close this screen and the activity
        // held by ClientInfo.
        ClientInfo.getInstance().startDownload(appId);
        AppDownloadUtils.finishActivitySafely(AppDetailInfoActivity.this);
        AppDownloadUtils.finishActivitySafely(ClientInfo.getInstance().getActivity());
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Back press reports the close event before the default handling finishes the activity.
    ComplianceEvents.reportDialogClick("lp_app_detail_click_close", appId);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.OooO0OO);

    // initViews needs infoList, so it runs only after a successful lookup.
    if (loadAppInfo()) {
      initViews();
    } else {
      AppDownloadUtils.finishActivitySafely(this);
    }
  }

  /**
   * Caches a row's three views; it is stored as the row's tag so recycled rows skip the lookups.
   */
  private static class ViewHolder {
    public TextView nameView;
    public TextView versionView;
    public View divider;
  }

  /**
   * Reads the outer infoList on each call; each row shows the pair's first value and second value.
   */
  private class InfoAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return infoList.size();
    }

    @Override
    public Object getItem(int position) {
      return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        convertView = View.inflate(AppDetailInfoActivity.this, R.layout.OooO0o, null);
        holder = new ViewHolder();
        holder.nameView = convertView.findViewById(R.id.OooOoO);
        holder.versionView = convertView.findViewById(R.id.OooOoO0);
        holder.divider = convertView.findViewById(R.id.OooO00o);
        convertView.setTag(holder);
      } else {
        // A recycled row already carries the holder set when it was first inflated.
        holder = (ViewHolder) convertView.getTag();
      }

      holder.nameView.setText(infoList.get(position).first);
      holder.versionView.setText(infoList.get(position).second);
      // The divider is hidden only on the last row: with three items, position 2 hides it while 0
      // and 1 show it. Both branches set it because a recycled row keeps its old visibility.
      if (position == getCount() - 1) {
        holder.divider.setVisibility(View.GONE);
      } else {
        holder.divider.setVisibility(View.VISIBLE);
      }
      return convertView;
    }
  }
}
