/*
 * Android activity that shows the game's instructions in Dutch. It inflates the instructies
 * layout, finds its WebView and loads a single inline HTML page. The page covers play against the
 * computer or a friend, how a turn goes, and the five special cards, each with an image. Fonts and
 * images are referenced by relative paths, which the base URL in the load call resolves.
 */
package com.dordenex.pesten;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity
{
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById, or the WebView lookup finds nothing.
		setContentView(R.layout.instructies);

		webView = (WebView) findViewById(R.id.webView1);

		// The CSS declares a custom font from Marmelad.ttf, and the card rows point to 2.png,
		// 7.png, 8.png, B.png and J.png. All of these are relative paths, so these files must sit
		// in the app's assets folder to be found.
		String customHtml = "<html><style type=\"text/css\"> "+
				"@font-face {    font-family: 'feast';    src: url('Marmelad.ttf');"+
				"} "+
				"body {font-family: 'feast';"+
				"}"+
				"</style>"+
				"<body><h1>Instructies</h1><table>"+
				"	<tr colspan=2>"+
				"	Pesten is een traditioneel Nederlandse kaartspel die verwant is aan het Amerikaanse spel \"Crazy Eights\". "+
				"	Het spel wordt gespeeld met 52 kaarten plus twee jokers. Deze versie voor Android bevat de meest gebruikelijke spelregels. "+
				"	Je kunt de kaarten bewegen door ze met je vinger te slepen. Om een kaart te leggen, sleep je deze naar de speelstapel. "+
				"	<br/>"+
				"	<br/>"+
				"	Je kunt spelen tegen de computer of met een vriend via Google Play Services. Wanneer je iemand een uitnodiging stuurt, krijgt diegene een "+
				"	pop-up (notificatie). Als je daarop klikt, begint het spel meteen. Staat degene waarmee jij wilt spelen niet in je lijst, dan "+
				"	moet je deze persoon toevoegen aan je Google+ Circles. "+
				"<a href=\"https://www.google.com/+/learnmore/circles/\">Lees meer...</a>."+
				"	<br/>"+
				"	<br/>"+
				"	</tr>"+
				"	<tr colspan=2><b>Spelverloop</b><br/>"+
				"	Aan het begin van het spel krijgt elke speler zeven kaarten. Om de beurt leg je een kaart neer waarbij "+
				"	de kaart kwa kleur of waarde gelijk is aan de bovenste kaart van de speelstapel. Als je de eerste keer geen kaart kunt neerleggen, "+
				"	moet je een kaart pakken van de afneemstapel. Kan je nog steeds niet, dan druk je rechts op het knopje \"Pas\"."+
				"	<br/>"+
				"	<br/>"+
				"	Het spel bevat vijf verschillende pestkaarten. Zie hieronder voor de uitleg. Let op: Je mag niet uitkomen met een pestkaart! "+
				"		<br/>"+
				"	<br/>"+
				"	</tr>"+
				"	<tr colspan=2><b>Pestkaarten</b></tr>"+
				"	<tr>"+
				"		<td><p><img src=\"2.png\" /></p></td>"+
				"		<td>Dwing je tegenstander om 2 kaarten te pakken. <br/>"+
				"		<i>Let op, als je tegenstander vervolgens een 2 of joker plaatst, moet jij bij de volgende beurt 4 of 7 kaarten pakken!</i></td>"+
				"	</tr>"+
				"	<tr>"+
				"		<td><p><img src=\"7.png\" /></p></td>"+
				"		<td>\"Zeven kleven\" - Je mag nog een beurt.</td>"+
				"	</tr>"+
				"	<tr>"+
				"		<td><p><img src=\"8.png\" /></p></td>"+
				"		<td>\"Acht wacht\" - De andere speler moet wachten, oftewel je mag nog een keer.</td>"+
				"	</tr>"+
				"	<tr>"+
				"		<td><p><img src=\"B.png\" /></p></td>"+
				"		<td>Je mag de kaartsoort voor de volgende beurt veranderen. Bijvoorbeeld harten wordt schoppen.</td>"+
				"	</tr>"+
				"	<tr>"+
				"		<td><p><img src=\"J.png\" /></p></td>"+
				"		<td>Dwing je tegenstander om 5 kaarten te pakken.<br/>"+
				"		<i>Let op, als je tegenstander vervolgens een 2 of joker plaatst, moet jij bij de volgende beurt 7 of 10 kaarten pakken!</i></td>"+
				"	</tr></table></body></html>";
						
				webView.loadDataWithBaseURL("file:///android_asset/", customHtml, "text/html", "UTF-8", null);
				
	}
}
