// vendor.android.js
