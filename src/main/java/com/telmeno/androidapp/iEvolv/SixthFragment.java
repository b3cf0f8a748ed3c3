/*
 * Information screen with two buttons: one opens a donation web page in a browser and the other
 * starts an email to support with a fixed subject. onViewCreated sets this fragment as the click
 * listener for both buttons and gives them the custom font. onClick builds the matching intent and
 * passes it to open, which shows a toast when no app can handle it.
 */
package com.telmeno.androidapp.iEvolv;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class SixthFragment extends Fragment implements View.OnClickListener {

    public static final String TIMER_VALUE = "Timer";
    View myView;
    public Button donate;
    public Button contact;
    public Button purchase;
    public String timer_count;
    public TextView paid_trial;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.sixth_layout, container, false);

        return myView;

    }


        @Override
        public void onViewCreated(final View view, Bundle savedInstanceState) {
            Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/custom.ttf");
            donate = (Button) view.findViewById(R.id.donate_button);
            donate.setOnClickListener(this);
            donate.setTypeface(font, Typeface.NORMAL);


        contact = (Button) view.findViewById(R.id.contact_button);
        contact.setOnClickListener(this);
        contact.setTypeface(font, Typeface.NORMAL);


    }

    @Override
        public void onClick(View v) {
            // Only the donate and contact buttons are handled; any other view id does nothing.
            switch (v.getId())
            {


                case R.id.donate_button:


                    // When no installed app can handle this link, open() says so in a toast. The
                    // same holds for the mailto URI below.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID"));
                    open(browserIntent);
                    break;

                case R.id.contact_button:

                    String subject = "telmeNo Android App";
                    String body = "";
                    Intent j;
                    j = new Intent(Intent.ACTION_VIEW);
                    // The subject goes into the mailto query as written, and the body is empty, so
                    // the message starts blank.
                    Uri data = Uri.parse("mailto:support@mail.example?subject=" + subject + "&body=" + body);
                    j.setData(data);
                    open(j);

                    break;



            }
        }

        private void open(Intent intent) {
            // startActivity throws ActivityNotFoundException when no app can handle the intent;
            // catching it here keeps the fragment running instead of crashing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity().getApplicationContext(), "No app can open this", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPause() {
            super.onPause();

        }

        @Override
        public void onResume() {
            super.onResume();


        }

        }
