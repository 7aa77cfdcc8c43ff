// Stand-in for the R class that the Android build generates for the ButterKnife library package
// (butterknife.R): its ids are the app's merged ids, so each one here is the app's id of that name.
package butterknife;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int text = com.ccvideo.R.id.text;
        public static final int time = com.ccvideo.R.id.time;
        public static final int title = com.ccvideo.R.id.title;

        private id() {
        }
    }
}
