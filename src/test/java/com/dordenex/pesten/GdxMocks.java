/*
 * Lets the game screens run in plain JVM tests with no GL context. Construction mocks replace
 * every BitmapFont, Texture, SpriteBatch and OrthographicCamera that is built while an instance is
 * open. The constructor fills Gdx's statics, so an instance has to exist before a screen is
 * created. Touch helpers turn game coordinates into the screen coordinates that libGDX reports,
 * and the reflection helpers let tests rebuild a hand or a field in place. close() ends the
 * construction mocks, and each test class calls it after every test.
 */
package com.dordenex.pesten;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.mockito.MockedConstruction;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the game screens with no GL: the GL classes that they make are Mockito construction mocks,
 * Gdx's statics are mocks over an 800x442 screen, and the preferences are real, in a temporary
 * file. Touches are given in the game's coordinates, bottom-up.
 */
final class GdxMocks implements AutoCloseable {

	/**
	 * point() stubs this mock, so a screen that polls Gdx.input sees the finger where the test
	 * puts it.
	 */
	final Input input = mock(Input.class);
	final Application app = mock(Application.class);
	final Preferences prefs;
	/** The file names that textures were made from, in order. */
	final List<String> textureFiles = new CopyOnWriteArrayList<String>();
	/**
	 * Each BitmapFont built while this is open is a mock, recorded in construction order; font3()
	 * depends on that order.
	 */
	final MockedConstruction<BitmapFont> fonts = mockConstruction(BitmapFont.class);
	/**
	 * The first constructor argument is taken to be a FileHandle, and its name is recorded so
	 * tests can see which images were loaded.
	 */
	private final MockedConstruction<Texture> textures = mockConstruction(Texture.class,
			(texture, context) -> textureFiles.add(((FileHandle) context.arguments().get(0)).name()));
	private final MockedConstruction<SpriteBatch> batches = mockConstruction(SpriteBatch.class);
	private final MockedConstruction<OrthographicCamera> cameras = mockConstruction(OrthographicCamera.class);

	GdxMocks() throws IOException {
		// Stops libGDX from loading native libraries, which these tests do not have.
		GdxNativesLoader.disableNativesLoading = true;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(442);
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.gl = mock(GLCommon.class);
		Gdx.gl10 = mock(GL10.class);
		Gdx.app = app;
		// Real desktop file access, which the real preferences below need to read and write their
		// file.
		Gdx.files = new LwjglFiles();
		// createTempFile only supplies a unique name. The file is deleted at once so the
		// preferences start with no stored values, and deleteOnExit removes whatever a flush
		// writes later.
		File file = File.createTempFile("myPrefs", ".xml");
		file.delete();
		file.deleteOnExit();
		prefs = new LwjglPreferences(new FileHandle(file));
		// The screens ask for the preferences under this name, so wins and losses are stored here,
		// where tests can read them back.
		when(app.getPreferences("myPrefs")).thenReturn(prefs);
	}

	/** The font that the screen made second, the one that writes the statistics. */
	BitmapFont font3() {
		// Counted from the end, so this is the second-to-last font constructed so far. Fonts made
		// by earlier screens in the same test come before it.
		return fonts.constructed().get(fonts.constructed().size() - 2);
	}

	void point(int x, int y) {
		when(input.getX()).thenReturn(x);
		// libGDX reports Y from the top and the game counts from the bottom, so on a 442-high
		// screen game y 200 becomes 242.
		when(input.getY()).thenReturn(442 - y);
	}

	/** A frame with no finger down, then a tap. */
	void tap(GameWrapper screen, int x, int y) {
		// Rendering first lets the screen see a frame with no touch before the tap starts.
		screen.render(0);
		point(x, y);
		screen.touchDown(x, 442 - y, 0, 0);
		screen.touchUp(x, 442 - y, 0, 0);
	}

	/** Drags the card from where it lies onto the played pile, as a player's finger does. */
	void play(GameWrapper screen, Card card) {
		screen.render(0);
		// Ten pixels inside the card's corner, so the touch lands on the card and not on its edge.
		point((int) card.x + 10, (int) card.y + 10);
		screen.touchDown((int) card.x + 10, 0, 0, 0);
		// The frames around the move let the screen read the pointer and drag the card along with
		// it.
		screen.render(0);
		// Game point 290, 200 lies on the played pile; in screen coordinates it is 290, 242, which
		// is the value passed to touchUp below.
		point(290, 200);
		screen.render(0);
		screen.touchUp(290, 242, 0, 0);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 10 seconds. The final assertion checks the condition once
		// more, so a late success still passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	static Array<Card> cards(Object game, String name) {
		return (Array<Card>) get(game, name);
	}

	/** Lays a hand of these faces, face up at the bottom or face down at the top. */
	static Array<Card> hand(Object game, String name, int... faces) {
		Array<Card> hand = cards(game, name);
		// The game's own array is cleared and refilled, not replaced, so the game and the test
		// both see the new hand.
		hand.clear();
		for (int i = 0; i < faces.length; i++) {
			boolean player = name.equals("playerARR");
			// Cards are spaced 100 apart starting at x 100, so faces 3, 16 lie at x 100 and 200.
			// Player cards sit at y 0 and face up; any other pile sits at y 325 and face down.
			hand.add(new Card(0, 0, 100 + i * 100, player ? 0 : 325, faces[i], player));
		}
		return hand;
	}

	static Object get(Object target, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself, so a field that is declared
			// in a superclass is not found.
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			// Rethrown as an AssertionError so that a misspelled field name fails the test instead
			// of needing a throws clause.
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object call(Object target, String name, Object... args) {
		for (Method method : target.getClass().getDeclaredMethods()) {
			// The first declared method with a matching name and parameter count is used, whatever
			// the parameter types. Boxed arguments such as an Integer are unboxed by invoke for
			// int parameters.
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					method.setAccessible(true);
					return method.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					// InvocationTargetException is a ReflectiveOperationException, so an exception
					// thrown inside the invoked method also ends up here.
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}

	@Override
	public void close() {
		// Each construction mock stays active until it is closed, so later tests would otherwise
		// get mocks from an earlier test.
		fonts.close();
		textures.close();
		batches.close();
		cameras.close();
	}
}
