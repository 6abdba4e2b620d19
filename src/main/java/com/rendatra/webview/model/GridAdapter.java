/*
 * Binds a list of link strings to grid cells. Each cell shows a 200x200 thumbnail and an optional
 * caption. Tapping a cell opens YouTube links in VideoActivity and all other links in
 * SetAsActivity, passing the link as the "url" extra. The list is filled and refreshed from
 * outside, through the shared list field.
 */
package com.rendatra.webview.model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rendatra.webview.R;
import com.rendatra.webview.helper.GA;
import com.rendatra.webview.ui.SetAsActivity;
import com.rendatra.webview.ui.VideoActivity;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridHolder> {

    /**
     * GridAsync clears and refills this list and then notifies the adapter, so it must be the same
     * list instance the adapter reads.
     */
    ArrayList<String> list = new ArrayList<>();
    Context c;
    GA ga;

    public GridAdapter(ArrayList<String> list, GA ga) {
        this.list = list;
        this.ga = ga;
        // The context is taken from ga, and GridAsync uses it for its progress dialog.
        c =ga.c;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_wallpaper, parent, false);
        return new GridHolder(v);
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        Context c = holder.image.getContext();
        String link =list.get(position);
        String title = "";

        String imgurl = link;

        // entry format: title|link or title|link|image
        if (link.contains("|")) {
            String[] parts = link.split("\\|");
            link = parts[1];
            imgurl = link;
            title = parts[0];
            if (parts.length==3){
                imgurl = parts[2];
            }
        }

        holder.info.setText(title);

        // An entry with no "|" has an empty title, so its caption view is hidden entirely.
        holder.info.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);

        // Copied into a final local so the click listener below can capture it.
        final String final_link = link;

        if (link.contains("youtu")){
            String idyt = link.replace("https://youtu.be/","").replace("https://www.youtube.com/watch?v=","");
            imgurl = "https://i.ytimg.com/vi/"+idyt+"/hqdefault.jpg";
        }

        Picasso.with(c).load(imgurl).resize(200,200).placeholder(R.drawable.ic_placeholder).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c,SetAsActivity.class);
                // The same "youtu" test as above chooses the video screen over the image screen.
                if (final_link.contains("youtu"))intent = new Intent(c,VideoActivity.class);

                intent.putExtra("url",final_link);
                c.startActivity(intent);
                ga.interstitial_show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class GridHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView info;

        GridHolder(View itemView){
            super(itemView);

            image = itemView.findViewById(R.id.image);
            info = itemView.findViewById(R.id.info_img);
        }
    }
}
