package cn.brilezo.showroom.ui.screens
