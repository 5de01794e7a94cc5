/*
 * Lists exam PDFs with a name and a download status. A row's status comes from checking whether a
 * file named after the last segment of the PDF URL exists in the lecture cache directory. The icon
 * and colours for the two states are resolved from the theme once, in the constructor.
 */
package com.zalravia.mock.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.util.FileCacheManager;

import java.io.File;

public class YQMockPdfListAdapter extends YQQListAdapter<YQPdfInfo> {
    private TypedValue downloadDrawableValue;
    private TypedValue downloadedColorValue;
    private TypedValue undownloadedColorValue;
    private Context mContext;

    public YQMockPdfListAdapter(Context context) {
        super(context);

        mContext = context;

        downloadDrawableValue = new TypedValue();
        downloadedColorValue = new TypedValue();
        undownloadedColorValue = new TypedValue();

        // Resolved once here, so rows keep these values for the adapter's lifetime.
        context.getTheme().resolveAttribute(R.attr.act_exam_pdf_download, downloadDrawableValue, true);
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, downloadedColorValue, true);
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, undownloadedColorValue, true);
    }

    public class PdfViewHolder {
        public TextView nameView;
        public TextView statusView;
    }

    /**
     * Returns false for a null item or an empty URL. For example, a URL ending in /docs/a.pdf
     * gives the file name a.pdf, which is checked as the lecture directory plus a separator plus
     * a.pdf. A URL without a slash uses the whole string as the name.
     */
    private boolean isDownloaded(YQPdfInfo item) {
        if (item != null) {
            String url = item.getPdfUrl();

            if (TextUtils.isEmpty(url) == false) {
                //从下载地址中提取出文件名
                String filename = url.substring(url.lastIndexOf("/") + 1);

                //通过下载路径创建出下载的目录
                String downloadDir = new FileCacheManager().getOrCreateDir("/lecture/");

                //组装文件存储路径+文件名
                downloadDir = downloadDir + File.separator + filename;

                File file = new File(downloadDir);

                return file.exists();
            }
        }

        return false;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        PdfViewHolder holder = null;

        if (convertView == null) {
            holder = new PdfViewHolder();

            convertView = inflater.inflate(R.layout.item_mock_pdf_list, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);

            convertView.setTag(holder);
        } else {
            holder = (PdfViewHolder) convertView.getTag();
        }

        YQPdfInfo info = getItem(position);

        holder.nameView.setText(info.getName());

        // The file system is checked on every bind, so a row shows a finished download as soon as
        // the list is redrawn.
        boolean downloaded = isDownloaded(info);

        holder.statusView.setText(downloaded ? mContext.getString(R.string.already_download) : mContext.getString(R.string.undownload));
        // Passing null when the file is not downloaded clears any icon left on a recycled row.
        holder.statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(downloaded ? ContextCompat.getDrawable(mContext, downloadDrawableValue.resourceId) : null, null, null, null);
        holder.statusView.setTextColor(ContextCompat.getColor(mContext, downloaded ? downloadedColorValue.resourceId : undownloadedColorValue.resourceId));

        return convertView;
    }
}
