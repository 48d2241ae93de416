package com.valmeza.topup.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;

import com.valmeza.topup.R;

/**
 * Sign-up step between the form and the PIN: takes a selfie with the front camera and keeps it as
 * Base64 text for the next screens.
 */
public class SelfieActivity extends AppCompatActivity {
    /**
     * imageBase64 stays null until a capture succeeds. A missing form extra leaves its field null.
     */
    public String name, country, phone, password, accountType, imageBase64;
    public Button actionButton;
    public LifecycleCameraController cameraController;
    public PreviewView cameraPreview;
    public ImageView previewImage;
    public View retakeImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie);

        name = getIntent().getStringExtra("name");
        country = getIntent().getStringExtra("country");
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        accountType = getIntent().getStringExtra("type");

        actionButton = findViewById(R.id.actionButton);
        cameraPreview = findViewById(R.id.cameraPreview);
        previewImage = findViewById(R.id.previewImage);
        retakeImage = findViewById(R.id.retakeImage);

        // Variants: 0 asks for the camera, 1 takes the photo or continues, 2 retakes, 3 closes.
        findViewById(R.id.permissionButton).setOnClickListener(new SelfieClickListener(this, 0));
        actionButton.setOnClickListener(new SelfieClickListener(this, 1));
        retakeImage.setOnClickListener(new SelfieClickListener(this, 2));
        findViewById(R.id.closeButton).setOnClickListener(new SelfieClickListener(this, 3));
    }

    /** Shows the front camera in the preview; called once the camera permission is granted. */
    public void startCamera() {
        // One controller per activity; a second call only shows the preview again.
        if (cameraController == null) {
            cameraController = new LifecycleCameraController(this);
            // Bound to this activity's lifecycle, so the camera stops and starts with the screen.
            cameraController.bindToLifecycle(this);
            cameraPreview.setController(cameraController);
        }
        findViewById(R.id.permissionButton).setVisibility(View.GONE);
        cameraPreview.setVisibility(View.VISIBLE);
    }
}
