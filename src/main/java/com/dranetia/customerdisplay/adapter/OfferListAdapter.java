/*
 * Shows a list of rewards as cards, each with the reward's name and a redeem button, and hands the
 * tapped reward's name, code and table_id to a subclass through itemSelect. onCreateViewHolder
 * inflates reward_card, MyViewHolder looks up its button and label, and onBindViewHolder fills the
 * label and wires the button.
 */
package com.dranetia.customerdisplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.model.Rewards;

import java.util.List;

public abstract class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held as passed in, so the row count and contents follow whatever list the caller gave.
     */
    private List<Rewards> rewardsList;

    public OfferListAdapter(List<Rewards> rewardsList,Context context) {
        this.rewardsList=rewardsList;
        this.context=context;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.reward_card,parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.rewardsName.setText(rewardsList.get(position).name);
        holder.redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the list at the position it was bound with, so all three
                // values passed to itemSelect come from the same Rewards entry.
                itemSelect(rewardsList.get(position).name,rewardsList.get(position).code,rewardsList.get(position).table_id);
            }
        });
    }
    @Override
    public int getItemCount() {
        return rewardsList.size();
    }
    /**
     * Subclasses decide what redeeming does; the adapter only supplies the values of the tapped
     * entry.
     */
    abstract public void itemSelect(String name,String code,String table_id);
    public class MyViewHolder extends RecyclerView.ViewHolder{
        Button redeem;
        TextView rewardsName;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            redeem=itemView.findViewById(R.id.btn_redeem);
            rewardsName=itemView.findViewById(R.id.txt_reward);
        }
    }
}
