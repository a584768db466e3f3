package app.cocos.model

data class Step(
        val childes: List<Childe>,
        val layer: String
)
