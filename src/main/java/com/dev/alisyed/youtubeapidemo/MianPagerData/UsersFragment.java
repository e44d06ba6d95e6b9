/*
 * Shows the account stored by UserFile and signs it out through Google Sign-In. A new
 * GoogleApiClient is built and connected in each onStart and disconnected in onStop. Sign-out goes
 * ahead only while that client reports itself connected. A successful sign-out sets the stored
 * user check to "false", finishes the host activity and starts UserActivity.
 */
package com.dev.alisyed.youtubeapidemo.MianPagerData;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dev.alisyed.youtubeapidemo.MyAnimation;
import com.dev.alisyed.youtubeapidemo.R;
import com.dev.alisyed.youtubeapidemo.UserData.User;
import com.dev.alisyed.youtubeapidemo.UserData.UserActivity;
import com.dev.alisyed.youtubeapidemo.UserData.UserFile;
import com.dev.alisyed.youtubeapidemo.YoutubeApi.MyApi;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import de.hdodenhof.circleimageview.CircleImageView;

public class UsersFragment extends Fragment {
    TextView user_name,user_email;
    CircleImageView user_photo;
    GoogleApiClient googleApiClient;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.users_fragment,null);

        user_name = view.findViewById(R.id.user_name);
        user_email = view.findViewById(R.id.user_email);
        user_photo = view.findViewById(R.id.user_photo);

        // With no stored user, the name, email and photo views keep their layout content.
        User user = UserFile.getUserData(getActivity());
        if (user != null){
            user_name.setText(user.getUserName());
            user_email.setText(user.getUserEmail());
            // A stored URL equal to the text "null" is not loaded, so the layout image stays in
            // place.
            if (!user.getUserPhotoUrl().equals("null"))
                Glide.with(getActivity()).load(user.getUserPhotoUrl()).into(user_photo);
        }

        view.findViewById(R.id.sign_out_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(MyAnimation.getAnimation());
                // Offline, a toast is shown. Online but with the client not yet connected, the tap
                // does nothing.
                if (MyApi.checkNetwork(getActivity())){
                    if (googleApiClient.isConnected()){
                        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                // A failed status leaves the stored user check and the screen
                                // unchanged.
                                if (status.isSuccess()){
                                    UserFile.setUserCheck(getActivity(),"false");
                                    getActivity().finish();
                                    startActivity(new Intent(getActivity(), UserActivity.class));
                                }
                            }
                        });
                    }
                }
                else {
                    Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        // The options ask for the default sign-in plus the email address.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Auth.GOOGLE_SIGN_IN_API,options).build();
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        // The client of this start is released; the next onStart builds a new one.
        googleApiClient.disconnect();
        super.onStop();
    }
}
