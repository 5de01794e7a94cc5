/*
 * Shows a list of YQPdfInfo files with a name and type icon, then either a size or a circular
 * download progress, plus a try label. onBindViewHolder chooses between the size text and the
 * progress area from each item's progress and downloaded flags. Each PdfViewHolder styles its
 * progress bar once when created, reaching the adapter's private styling method and inherited
 * context through two static helpers.
 */
package com.zalravia.base.play.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import app.util.FileUtils;
import app.core.common.util.ResourceResolver;

import java.util.List;

public class YQVideoPDFListAdapter extends YQRecyclerViewAdapter<YQPdfInfo, YQVideoPDFListAdapter.PdfViewHolder> {
    public YQVideoPDFListAdapter(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PdfViewHolder holder, int i) {
        final YQPdfInfo bean = dataList.get(i);

        // With an empty name neither the text nor the icon is set, so the row keeps whatever it
        // showed when last bound.
        if (!TextUtils.isEmpty(bean.getName())) {
            final String fileName = bean.getName();
            holder.pdfNameView.setText(fileName);
            // Lecture files get one drawable on the left of the name and all other files another.
            if (bean.isLecture()) {
                holder.pdfNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf_video_handout_materials, 0, 0, 0);
            } else {
                holder.pdfNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pdf_video_xueba_notes, 0, 0, 0);
            }
        }
        // A positive size is formatted by FileUtils; zero or a negative size shows an empty
        // string.
        if (bean.getFileSize() > 0) {
            String size = FileUtils.formatFileSize(bean.getFileSize());
            holder.pdfTypeView.setText(size);
        } else {
            holder.pdfTypeView.setText("");
        }

        // Any nonzero progress shows the bar and percent, e.g. 45 shows "45%".
        if (bean.getProgress() != 0) {
            holder.pdfTypeView.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(bean.getProgress());
            holder.percentView.setText(bean.getProgress() + "%");
            // A finished download overrides the progress display and shows the size again, even
            // though the bar and percent were just updated.
            if (bean.isDownloaded()) {
                holder.pdfTypeView.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
            }
        } else {
            holder.pdfTypeView.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
        }
        // The try label is set in both branches so a recycled row never keeps a stale label.
        if (bean.isUserTry()) {
            holder.tryLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tryLabel.setVisibility(View.GONE);
        }
        // Storing the holder on the root view lets code holding only the view get the holder back
        // through getTag.
        holder.itemRoot.setTag(holder);
    }

    @Override
    @NonNull
    public YQVideoPDFListAdapter.PdfViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_pdf_list, viewGroup, false);
        return new YQVideoPDFListAdapter.PdfViewHolder(view);
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void setDataList(List<YQPdfInfo> dataList) {
        super.setDataList(dataList);
    }

    /**
     * Not static, so the constructor can reach the enclosing adapter through
     * YQVideoPDFListAdapter.this.
     */
    public class PdfViewHolder extends BaseViewHolder {
        public TextView pdfNameView;
        public TextView pdfTypeView;
        public YQCircleProgressBar progressBar;
        public RelativeLayout progressLayout;
        public TextView percentView;
        public View bottomLine;
        public View tryLabel;
        public View itemRoot;

        public PdfViewHolder(View itemView) {
            super(itemView);
            pdfNameView = itemView.findViewById(R.id.pdf_name);
            pdfTypeView = itemView.findViewById(R.id.pdf_type);
            progressLayout = itemView.findViewById(R.id.layout_progress);
            progressBar = itemView.findViewById(R.id.progress_bar);
            percentView = itemView.findViewById(R.id.percent_progress);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            tryLabel = itemView.findViewById(R.id.tv_has_try);
            itemRoot = itemView;
            // Styles the bar once at progress 0; onBindViewHolder later sets only the progress
            // value.
            applyProgressBarStyle(YQVideoPDFListAdapter.this, progressBar, 0, getAdapterContext(YQVideoPDFListAdapter.this));
        }
    }

    /**
     * Resolves three theme attributes, for the reached arc, the bar background and the unreached
     * arc, and starts drawing from the top.
     */
    private void styleProgressBar(YQCircleProgressBar progressBar, int progress, Context context) {
        TypedValue colorIndicatorValue = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe);
        TypedValue colorBarValue = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ffffff_121212);
        TypedValue colorUnReachedValue = ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_f3f3f3_121212);

        // The background receives the attribute's resource id, while the two progress colors are
        // first resolved to color values.
        progressBar.setBgProgressBarColor(colorBarValue.resourceId);
        progressBar.setProgressColors(
                ContextCompat.getColor(context, colorIndicatorValue.resourceId),
                ContextCompat.getColor(context, colorUnReachedValue.resourceId));

        progressBar.setIsStartTop(true);
        progressBar.setProgress(progress);
    }

    /**
     * Exposes the context inherited from YQRecyclerViewAdapter to the view holder.
     */
    public static Context getAdapterContext(YQVideoPDFListAdapter adapter) {
        return adapter.context;
    }

    public static void applyProgressBarStyle(YQVideoPDFListAdapter adapter, YQCircleProgressBar progressBar, int progress, Context context) {
        adapter.styleProgressBar(progressBar, progress, context);
    }
}
