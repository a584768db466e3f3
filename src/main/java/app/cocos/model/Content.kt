package app.cocos.model

data class Content(
        val bg: String,
        val height: Int,
        val steps: List<Step>,
        val width: Int
)
