// Brands the PAI design tool's passport login page (passport.3vjia.com) with this app's logo.
// The app runs it at document start and again after each load, so it only adds a style sheet,
// once per document; the style keeps applying to logos the page draws later.
(function () {
  'use strict';
  if (document.getElementById('pablo-pai-login')) {
    return;
  }
  var root = document.head || document.documentElement;
  if (!root) {
    return;
  }
  var style = document.createElement('style');
  style.id = 'pablo-pai-login';
  style.textContent =
    'img[class*="logo" i],img[src*="logo" i],img[alt*="logo" i],[class*="logo" i] img{' +
    'content:url("__PABLO_LOGO_DATA_URI__")!important;object-fit:contain!important}';
  root.appendChild(style);
}());
