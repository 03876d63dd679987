/*
 * Lists played games. onBindViewHolder writes columns 0 to 3 of each row into a card from
 * R.layout.activity_game_item_view and attaches a card click that opens PlayedGameDetails. The
 * intent carries column 4 as "position" and the result of callBack as "opcl". callBack returns 0
 * here, but it is public and non-final, so a subclass can override it; the protected constructor
 * permits such a subclass or a caller in the same package.
 */
package com.rc.rconlinegames.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.rconlinegames.PlayedGameDetails;
import com.rc.rconlinegames.R;

import java.util.ArrayList;
import java.util.List;

public class VPG extends RecyclerView.Adapter<VPG.ViewHolder> {

    private List<String[]> mData;
    private LayoutInflater mInflater;
    private Context ctx;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    protected VPG(Context context, ArrayList<String[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Holds the context passed in; the click handler starts the activity from the clicked
        // view's context instead.
        this.ctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_game_item_view, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

                holder.textView_title.setText(mData.get(position)[0]);
                holder.textView_opentime.setText(mData.get(position)[1]);
                holder.textView_closetime.setText(mData.get(position)[2]);
                holder.textView_result.setText(mData.get(position)[3]);

                // The listener captures the position passed to this bind and reads mData only when
                // clicked. Each bind replaces the listener a recycled card held for its previous
                // row.
                holder.mCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), PlayedGameDetails.class);
                        // Needed when the view's context is not an Activity, since starting an
                        // activity from such a context without this flag throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("position", mData.get(position)[4]);
                        // With this class's callBack, the extra is the string "0".
                        intent.putExtra("opcl",String.valueOf(callBack()));
                        v.getContext().startActivity(intent);
                    }
                });
    }

    public int callBack(){
        return 0;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView mCardView;
        private TextView textView_title;
        private TextView textView_opentime;
        private TextView textView_closetime;
        private TextView textView_result;
        private TextView textView_gamestatus;
        private TextView textView_play;
        RadioButton radioButton_close,radioButton_open;

        ViewHolder(View itemView) {
            super(itemView);
            mCardView=itemView.findViewById(R.id.game_card);
            textView_title=itemView.findViewById(R.id.title_gn);
            textView_opentime=itemView.findViewById(R.id.openTime);
            textView_closetime=itemView.findViewById(R.id.closeTime);
            textView_result=itemView.findViewById(R.id.game_result);
            textView_gamestatus=itemView.findViewById(R.id.game_status);
            // The status and play views are hidden for every row, and binding never makes them
            // visible again.
            textView_gamestatus.setVisibility(View.GONE);
            textView_play=itemView.findViewById(R.id.playnow1);
            textView_play.setVisibility(View.GONE);
            radioButton_close=itemView.findViewById(R.id.rb_closeVPG);
            radioButton_open=itemView.findViewById(R.id.rb_openVPG);

                textView_play.setBackgroundResource(R.drawable.f_arrow);
                // The cast requires the play view's parent in the layout to be a RelativeLayout,
                // or a ClassCastException is thrown. The width 50 and height 30 are pixels, not
                // dp.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView_play.getLayoutParams();
                params.width = 50;
                params.height = 30;
                textView_play.setLayoutParams(params);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setClickListener() {
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Returns the title in column 0; an id outside the list throws IndexOutOfBoundsException.
        return mData.get(id)[0];
    }
}
