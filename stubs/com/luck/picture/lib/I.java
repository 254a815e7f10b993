// Stand-in for PictureSelector (com.luck.picture.lib, an obfuscated build; the names are the ones the
// app calls). A device picker: it starts no real gallery. Picking and previewing start the picker
// activities with startActivityForResult; the result is whatever the picking activity returns.
// This class is the library's R; l_2 is R.style.
package com.luck.picture.lib;

public final class I {
    private I() {
    }

    public static final class l_2 {
        private l_2() {
        }

        public static final int picture_default_style = 0x7f130001;
    }
}
