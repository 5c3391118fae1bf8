/*
 * Builds a type-4 portal row: for each URL of the row, in list order, a square ImageView of
 * portal_gallery_image_size pixels is added to ll_images and handed to MyImageParser, which fills
 * it later from a worker thread. The squares stay empty until their bitmaps arrive, and a failed
 * load leaves its square empty.
 */
package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.util.MyImageParser;

/**
 * A horizontally scrolling row with one ImageView per image URL, each loaded in the background.
 */
public class GalleryImagesRowView extends PortalRowView {

    public GalleryImagesRowView(Context context, PortalRow portalRow, ProjectActivity projectActivity) {
        super(context, R.layout.portal_row_gallery_images);
        LinearLayout ll_images = (LinearLayout) findViewById(R.id.ll_images);
        int size = context.getResources().getDimensionPixelSize(R.dimen.portal_gallery_image_size);
        // imageUrls must be non-null here; an empty list gives a row with no images.
        for (String imageUrl : portalRow.getImageUrls()) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The view is added before loading starts so it holds its place in the row while the
            // bitmap is fetched.
            ll_images.addView(imageView, new LinearLayout.LayoutParams(size, size));
            MyImageParser.urlToImageView(imageUrl, imageView);
        }
    }
}
