// Covers the PAI design workspace (layoutai.3vjia.com/editor/design) with this app's logo while
// it loads; the app hides its own progress bar for this page. The app runs it at document start
// and again after each load: once the document is complete the cover goes and is not shown again.
(function () {
  'use strict';
  var id = 'pablo-pai-loading';
  function remove() {
    var cover = document.getElementById(id);
    if (cover) {
      cover.remove();
    }
  }
  if (document.readyState === 'complete') {
    remove();
    return;
  }
  if (document.getElementById(id) || !document.documentElement) {
    return;
  }
  var cover = document.createElement('div');
  cover.id = id;
  cover.style.cssText = 'position:fixed;inset:0;z-index:2147483647;display:flex;' +
    'flex-direction:column;align-items:center;justify-content:center;background:#fff;' +
    'font:14px sans-serif;color:#666';
  var logo = document.createElement('img');
  logo.src = '__PABLO_LOGO_DATA_URI__';
  logo.style.cssText = 'width:160px;margin-bottom:16px';
  cover.appendChild(logo);
  cover.appendChild(document.createTextNode('正在载入设计工作台…'));
  document.documentElement.appendChild(cover);
  window.addEventListener('load', remove);
  // A page that never fires load is not left covered.
  window.setTimeout(remove, 15000);
}());
