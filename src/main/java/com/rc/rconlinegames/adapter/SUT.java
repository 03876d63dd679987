/*
 * Fills a transaction list. Each row of mData is a String array read by fixed column index.
 * onBindViewHolder picks a caption and two text colors from the code in column 4, then writes the
 * other columns into the views the ViewHolder found in R.layout.transaction_ls. The list is kept
 * by reference, so the caller must notify the adapter after changing it. Every row needs at least
 * seven columns, because binding reads indexes 0 to 6.
 */
package com.rc.rconlinegames.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.R;

import java.util.List;

public class SUT extends RecyclerView.Adapter<SUT.ViewHolder> {
    private List<String[]> mData;
    private LayoutInflater mInflater;
    int i=0;
    /**
     * Caption of the row being bound; only the three fixed-message branches set and read it.
     */
    String msg;

    // data is passed into the constructor
    public SUT(Context context, List<String[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.transaction_ls, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row; column 4 holds the transaction kind
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each branch sets both the status and name colors, because a recycled holder keeps
        // whatever color the previous row left. Codes "0", "1" and "3" get a fixed caption; any
        // other code, such as "2", shows column 5 as the name instead. A null in column 4 throws
        // here.
        if (mData.get(position)[4].equals("0")) {
            msg = "Money added by admin";
            holder.textView_status.setTextColor(Color.parseColor("#1ac217"));
            holder.textView_name.setTextColor(Color.parseColor("#ff1500"));
            holder.textView_name.setText(msg);
        } else if (mData.get(position)[4].equals("1")) {
            msg = "Money withdrwan by admin";
            holder.textView_status.setTextColor(Color.parseColor("#ff1500"));
            holder.textView_name.setTextColor(Color.parseColor("#ff1500"));
            holder.textView_name.setText(msg);
        } else if (mData.get(position)[4].equals("3")) {
            msg = "Won against game";
            holder.textView_status.setTextColor(Color.parseColor("#1ac217"));
            holder.textView_name.setTextColor(Color.parseColor("#ff1500"));
            holder.textView_name.setText(msg);
        }else{
                holder.textView_status.setTextColor(Color.parseColor("#ff1500"));
                holder.textView_name.setTextColor(Color.parseColor("#008080"));
                holder.textView_name.setText(mData.get(position)[5]); }

                // Columns map as 0 amount, 1 status, 3 date, 2 type and 6 number. These lines run
                // after every branch, so they also overwrite text left by a recycled row.
                holder.textView_amount.setText(mData.get(position)[0]);
                holder.textView_status.setText(mData.get(position)[1]);
                holder.textView_date.setText(mData.get(position)[3]);
                holder.textView_type.setText(mData.get(position)[2]);
                holder.textView_number.setText(" "+mData.get(position)[6]);

    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        private TextView textView_amount,textView_name;
        private TextView textView_status,textView_type;
        private TextView textView_date,textView_number;
        private TextView textView_message;
        ImageView imageView;

        /**
         * Looks up each view once per holder, so binding does not search the view tree on every
         * scroll. Each id must exist in transaction_ls, or the field stays null and binding
         * throws.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.status);
            mCardView=itemView.findViewById(R.id.card_container);
            textView_amount=itemView.findViewById(R.id.transaction_amount);
            textView_status=itemView.findViewById(R.id.transaction_status);
            textView_type=itemView.findViewById(R.id.ts_type);
            textView_date=itemView.findViewById(R.id.transaction_date);
            textView_number=itemView.findViewById(R.id.ts_number);
            textView_name=itemView.findViewById(R.id.ts_game_name);
        }

    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
