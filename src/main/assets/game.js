// Bundled game script, served from the APK assets when a page asks for game.js.
window.gameReady = true;
