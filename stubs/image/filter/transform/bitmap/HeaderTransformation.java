// Stand-in for HeaderTransformation (image.filter.transform.bitmap), the image-filter library's
// transformation for header pictures, which is not served: only the type, as ImageLoader names it in
// a signature; nothing in the app makes one.
package image.filter.transform.bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public abstract class HeaderTransformation extends BitmapTransformation {
}
