// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is the video preview. It picks nothing by itself: backing out of it returns RESULT_CANCELED.
package com.luck.picture.lib;

import android.app.Activity;

public class PictureVideoPlayActivity extends Activity {
}
