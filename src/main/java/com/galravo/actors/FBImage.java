/*
 * Draws a square profile picture, showing the placeholder region until the real image is ready.
 * Each instance starts a thread that reads the picture from a local "fb<id>.jpg" cache file, or
 * else downloads it from the Facebook Graph picture endpoint at the actor's size and stores it in
 * that file. In both cases the Texture is created inside Gdx.app.postRunnable, so it is built on
 * the render thread. Leaving the stage disposes the texture and falls back to the placeholder.
 */
package com.galravo.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FBImage extends Actor{

	/**
	 * Despite the name, this holds a user id, which is put into both the cache file name and the
	 * request path.
	 */
	private final String url;
	private TextureRegion texture;
	private final TextureRegion placeholder;
	/** The loaded picture, disposed once the actor leaves the stage. */
	private Texture picture;
	public FBImage(String url, TextureRegion tr)
	{
		this.url = url;
		this.texture = this.placeholder = tr;
		setSize(68, 68);
		downloadTextureAsync(68, 68);
	}
	public FBImage(String url, TextureRegion tr, int w, int h)
	{
		this.url = url;
		this.texture = this.placeholder = tr;
		setSize(w, h);
		downloadTextureAsync(w, h);
	}
	
	private void downloadTextureAsync(final int w, final int h)
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// An empty id or "Guest" skips loading, so the placeholder stays.
				if(!"".equals(url) && !"Guest".equals(url))
				downloadTextureBytes(w, h);
			}
		}).start();
	}
	private void downloadTextureBytes(final int w, final int h)
	{
		// The cache name depends only on the id, not on the size, so the first size stored is
		// reused for later sizes.
		final FileHandle cacheFile = Gdx.files.local("fb"+url+".jpg");
		if(cacheFile.exists())
		{
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(cacheFile.exists())
						{
							Texture t = picture = new Texture(cacheFile);
							t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
							texture = new TextureRegion(t);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}else{
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				URL url = new URL("https://graph.facebook.com/"+this.url+"/picture?width="+w+"&height="+h);
				conn = (HttpURLConnection)url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(false);

				conn.setUseCaches(true);
				conn.connect();
				
				is = conn.getInputStream();
				final FileHandle fileHandle = Gdx.files.local("fb"+this.url+".jpg");
				os = fileHandle.write(false);
				
				BufferedOutputStream outstream = new BufferedOutputStream(os);
				BufferedInputStream instream = new BufferedInputStream(is);
				int bytesRead = -1;
				byte[] buffer = new byte[16 * 1024];
				// Copying stops once read returns -1 at the end of the stream.
				while ((bytesRead = instream.read(buffer)) > 0) 
				{
					outstream.write(buffer, 0, bytesRead);
				}
				outstream.flush();
				outstream.close();
				instream.close();
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						try {
							if(fileHandle.exists())
							{
								Texture t = picture = new Texture(fileHandle);
								t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
								texture = new TextureRegion(t);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download closes what it opened and leaves no partial picture in the cache.
				StreamUtils.closeQuietly(os);
				StreamUtils.closeQuietly(is);
				if(conn != null) conn.disconnect();
				// The cache file is removed, so the next attempt downloads again instead of
				// reading a partial file.
				cacheFile.delete();
			}
		}
		
	}
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// The picture is loaded only from the constructor, so an actor added back to a stage shows
		// the placeholder from then on.
		if(stage == null && picture != null){
			picture.dispose();
			picture = null;
			texture = placeholder;
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The drawn alpha is the smaller of the actor's alpha and the parent's alpha, not their
		// product.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a>parentAlpha? parentAlpha : getColor().a);
		// Rotation turns the picture around its centre; the actor's scale is ignored because 1, 1
		// is passed.
		batch.draw(texture, getX(), getY(), getWidth()/2, getHeight()/2, getWidth(), getHeight(),  1, 1, getRotation());
	}
}
