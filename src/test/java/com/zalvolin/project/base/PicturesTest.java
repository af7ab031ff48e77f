/*
 * Checks that list rows show the picture the server serves, under Robolectric's native graphics so
 * decoding and bitmap comparison behave as on a device. The picture is read from the server's
 * files before each test and compared pixel by pixel with each row's image on the goods tab and in
 * the cart.
 */
package com.zalvolin.project.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvolin.project.base.app.activity.common.ShopCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;

/** The server's pictures, loaded by many rows at once, under native graphics as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest extends AppTest {
	Bitmap picture;

	/** The first decode runs on the main thread, as a device sets graphics up at process start. */
	@Before
	public void decodeThePicture() throws Exception {
		// The path is relative to the working directory, so tests must run from the folder that
		// holds stubs/server.
		byte[] png = Files.readAllBytes(Path.of("stubs/server/img/goods.png"));
		picture = BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/**
	 * Returns false until at least rows children are laid out and each one's image view holds a
	 * bitmap with the same pixels; waitFor polls it until then.
	 */
	boolean everyRowShowsThePicture(ListView list, int id, int rows) {
		if (list.getChildCount() < rows) {
			return false;
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			Drawable d = ((ImageView) list.getChildAt(i).findViewById(id)).getDrawable();
			if (!(d instanceof BitmapDrawable) || !((BitmapDrawable) d).getBitmap().sameAs(picture)) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void everyRowOfTheGoodsTabAndTheCartShowsTheServersPicture() {
		ModelA2MainActivity a = start(ModelA2MainActivity.class, new Intent());
		click(a.getWindow().getDecorView(), R.id.tab_bottom_two_btn);
		ListView goods = a.findViewById(R.id.lsv_common);
		// The goods tab needs three rows showing it, and the cart with four goods needs four.
		waitFor(() -> everyRowShowsThePicture(goods, R.id.picIv, 3));

		login();
		ask(cb -> bo().addShopCart(cb, "201,202,203,204", "10,10,10,10"));
		ShopCarActivity car = start(ShopCarActivity.class, new Intent());
		ListView cart = car.findViewById(R.id.lsv_collect);
		waitFor(() -> everyRowShowsThePicture(cart, R.id.pic_iv, 4));
	}
}
