/*
 * Builds the contact form: two text fields and a send button, all drawn in a hollow font from
 * assets. Pressing send hides the keyboard and checks that the title and the content each have at
 * least five characters. Both strings go to the activity's sendMail only when both checks pass;
 * otherwise a long toast names the first field that failed.
 */
package lanrevia.freegame.collection.ui.contact;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import lanrevia.freegame.collection.MainActivity;
import lanrevia.freegame.collection.R;

public class ContactFragment extends Fragment {

    private ContactViewModel contactViewModel;
    private EditText tv_title, tv_content;
    private Button bt_send;
    public View onCreateView(@NonNull LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        // Written before inflation, so curScreen is CONTACT_SCREEN even if a later step throws.
        MainActivity.sActivity.curScreen = MainActivity.sActivity.CONTACT_SCREEN;
        contactViewModel =
                ViewModelProviders.of(this).get(ContactViewModel.class);
        View root = inflater.inflate(R.layout.fragment_contact, container, false);
        // One Typeface is loaded from the assets folder each time the view is built, and all three
        // widgets below share it.
        Typeface typeFace =Typeface.createFromAsset(MainActivity.sActivity.getAssets(),"fonts/rapier_zero_hollow.otf");
        tv_title = root.findViewById(R.id.tv_title);
        tv_content = root.findViewById(R.id.tv_content);
        bt_send = root.findViewById(R.id.bt_send);

        tv_title.setTypeface(typeFace);
        tv_content.setTypeface(typeFace);
        bt_send.setTypeface(typeFace);

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.sActivity.hideKeyboard();

                String title = tv_title.getText().toString();
                String content = tv_content.getText().toString();
                // The title is checked before the content, so a title of "Hi" (2 characters) shows
                // only "Invalid title!", whatever the content is. A title of exactly 5 characters
                // passes, because the test is strictly less than 5.
                if(title.length()<5){
                    Toast.makeText(MainActivity.sActivity, "Invalid title!", Toast.LENGTH_LONG).show();
                } else if (content.length()<5){
                    Toast.makeText(MainActivity.sActivity, "Invalid Content!", Toast.LENGTH_LONG).show();

                } else {
                    MainActivity.sActivity.sendMail(title, content);
                }
            }
        });
        return root;
    }


}
