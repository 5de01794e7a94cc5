/*
 * Binds YQPdfInfo items to item_pdf_list rows. Each row shows the PDF's name and its size in
 * megabytes with one decimal place, formatted the same way as in YQPDFListActivity.
 */
package com.zalravia.lessonlist.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;

import java.text.DecimalFormat;
import java.util.List;

public class YQPDFListAdapter extends YQRecyclerViewAdapter<YQPdfInfo, YQPDFListAdapter.PdfViewHolder>
{
    public YQPDFListAdapter(final Context context)
    {
        super(context);
    }

    @Override
    public void setDataList(List<YQPdfInfo> dataList)
    {
        // Adds no behaviour beyond the base implementation.
        super.setDataList(dataList);
    }

    public class PdfViewHolder extends BaseViewHolder
    {
        public TextView nameView;
        public TextView sizeView;
        public View bottomLineView;
        public View rootView;

        public PdfViewHolder(View itemView)
        {
            super(itemView);

            nameView = itemView.findViewById(R.id.pdf_name);
            sizeView = itemView.findViewById(R.id.pdf_size);
            bottomLineView = itemView.findViewById(R.id.bottom_line);
            rootView = itemView;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PdfViewHolder holder, int position)
    {
        YQPdfInfo pdfInfo = dataList.get(position);

        holder.nameView.setText(pdfInfo.getName());
        DecimalFormat df = new DecimalFormat("#0.0");
        // Treats the size as bytes divided by 1024 twice, so 2621440 gives "2.5M".
        String size = df.format((pdfInfo.getFileSize() / 1024.0 / 1024.0)) + "M";
        holder.sizeView.setText(size);

        // Stores the holder on the row view so that code given only the root view can get back to
        // its holder.
        holder.rootView.setTag(holder);
    }

    @NonNull
    @Override
    public PdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies layout params for the inflated root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pdf_list,
                                                             parent, false);

        return new PdfViewHolder(itemView);
    }
}
