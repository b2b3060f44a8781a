package cn.brilezo.showroom.ui.screens

private class MlKitRecognitionException(cause: Throwable) : RuntimeException(cause)
